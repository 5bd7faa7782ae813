/*
 * Groups integer identifiers into nested holder classes by kind: attributes, drawables, one view
 * and a styleable set. StyleableIds pairs an attribute array with index constants zero through
 * eleven, one per array slot, so a caller can pick an entry from the array by a named index
 * instead of a bare position.
 */
package app.resources;

public final class ResourceIds {
    public static final class AttrIds {
        public static int attrIdFirst = 2130968963;
        public static int attrIdSecond = 2130968964;
        public static int attrIdThird = 2130968965;
        public static int attrIdFourth = 2130968966;
        public static int attrIdFifth = 2130968967;
        public static int attrIdSixth = 2130969093;
        public static int attrIdSeventh = 2130969330;
        public static int attrIdEighth = 2130969336;
        public static int attrIdNinth = 2130969380;
        public static int attrIdTenth = 2130969392;
    }

    public static final class DrawableIds {
        public static int drawableIdFirst = 2131165344;
        public static int drawableIdSecond = 2131165345;
        public static int drawableIdThird = 2131165346;
        public static int drawableIdFourth = 2131165354;
        public static int drawableIdFifth = 2131165355;
        public static int drawableIdSixth = 2131165356;
    }

    public static final class ViewIds {
        public static int viewId = 2131362134;
    }

    public static final class StyleableIds {
        public static int indexZero = 0;
        public static int indexOne = 1;
        public static int indexTwo = 2;
        public static int indexThree = 3;
        public static int indexFour = 4;
        public static int indexFive = 5;
        public static int indexSix = 6;
        public static int indexSeven = 7;
        public static int indexEight = 8;
        public static int indexNine = 9;
        public static int indexTen = 10;
        public static int indexEleven = 11;

        /**
         * Twelve entries, matching indexZero through indexEleven. Slots three to eleven hold nine
         * of the AttrIds values in field order, while the first three values come from no field in
         * this class.
         */
        public static int[] styleableAttrs = {16842948, 16842987, 16842993, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130969093, 2130969336, 2130969380, 2130969392};
    }
}
