/*
 * Holds resource ids under the names the code uses, each read from R when its nested class is
 * first initialized. The fields are public static but not final, so they are not compile-time
 * constants: readers fetch them at run time and would see a reassigned value. Drawable ids are
 * split between Drawables and the lower-case drawable class.
 */
package resources;

import com.quamedex.cardashboard.R;

/**
 * Names the code uses for the app's resources, each pointing at the resource in R.
 */
public final class AppResources {

    /**
     * Private, as only the nested classes' static fields are used.
     */
    private AppResources() {
    }

    /**
     * Ids of the item_normal_bg and item_selected_bg drawables, named as in R.
     */
    public static final class Drawables {
        public static int item_normal_bg = R.drawable.item_normal_bg;
        public static int item_selected_bg = R.drawable.item_selected_bg;
    }

    /**
     * View ids from the layouts; each field keeps the exact spelling of its id in R, snake_case
     * included as in banner_image and menu_name, so a renamed view id must be renamed here too or
     * this class no longer compiles.
     */
    public static final class IdRes {
        /**
         * Fields run alphabetically by name, so a new id goes in by its name rather than beside
         * related views.
         */
        public static int actionButton = R.id.actionButton;
        public static int banner_image = R.id.banner_image;
        public static int bodyLayout = R.id.bodyLayout;
        public static int dateText = R.id.dateText;
        public static int fifthButton = R.id.fifthButton;
        public static int firstButton = R.id.firstButton;
        public static int firstImage = R.id.firstImage;
        public static int firstRow = R.id.firstRow;
        public static int footerLayout = R.id.footerLayout;
        public static int fourthButton = R.id.fourthButton;
        public static int fourthRow = R.id.fourthRow;
        public static int groupFive = R.id.groupFive;
        public static int groupFour = R.id.groupFour;
        public static int groupOne = R.id.groupOne;
        public static int groupSix = R.id.groupSix;
        public static int groupThree = R.id.groupThree;
        public static int groupTwo = R.id.groupTwo;
        public static int headerLayout = R.id.headerLayout;
        public static int iconImage = R.id.iconImage;
        public static int iconView = R.id.iconView;
        public static int includedPanel = R.id.includedPanel;
        public static int infoLayout = R.id.infoLayout;
        public static int labelEight = R.id.labelEight;
        public static int labelFive = R.id.labelFive;
        public static int labelFour = R.id.labelFour;
        public static int labelNine = R.id.labelNine;
        public static int labelOne = R.id.labelOne;
        public static int labelSeven = R.id.labelSeven;
        public static int labelSix = R.id.labelSix;
        public static int labelThree = R.id.labelThree;
        public static int labelTwo = R.id.labelTwo;
        public static int menu_container = R.id.menu_container;
        public static int menu_lock = R.id.menu_lock;
        public static int menu_name = R.id.menu_name;
        public static int priceText = R.id.priceText;
        public static int rowFive = R.id.rowFive;
        public static int rowFour = R.id.rowFour;
        public static int rowOne = R.id.rowOne;
        public static int rowSix = R.id.rowSix;
        public static int rowThree = R.id.rowThree;
        public static int rowTwo = R.id.rowTwo;
        public static int secondButton = R.id.secondButton;
        public static int secondImage = R.id.secondImage;
        public static int secondRow = R.id.secondRow;
        public static int sixthButton = R.id.sixthButton;
        public static int statusText = R.id.statusText;
        public static int subtitleText = R.id.subtitleText;
        public static int thirdButton = R.id.thirdButton;
        public static int thirdRow = R.id.thirdRow;
        public static int timeText = R.id.timeText;
        public static int titleText = R.id.titleText;
        public static int valueFive = R.id.valueFive;
        public static int valueFour = R.id.valueFour;
        public static int valueOne = R.id.valueOne;
        public static int valueText = R.id.valueText;
        public static int valueThree = R.id.valueThree;
        public static int valueTwo = R.id.valueTwo;
    }

    /**
     * Layout ids; unlike the view ids, field names here can differ from the resource names, as
     * fourRow reads four_row and constraintButton reads constraint_button.
     */
    public static final class LayoutIds {
        public static int constraintButton = R.layout.constraint_button;
        public static int detailPanel = R.layout.detail_panel;
        public static int fourRow = R.layout.four_row;
        /**
         * The field leaves out the resource's trailing 2: it reads R.layout.frame_image2.
         */
        public static int frameImage = R.layout.frame_image2;
        public static int item_banner = R.layout.item_banner;
        public static int item_home_menu = R.layout.item_home_menu;
        public static int linearImage = R.layout.linear_image;
    }

    /**
     * String ids, each field named exactly as its string resource.
     */
    public static final class Strings {
        public static int errorCause = R.string.errorCause;
        public static int errorName = R.string.errorName;
        public static int errorNote = R.string.errorNote;
        public static int errorSolution = R.string.errorSolution;
    }

    /**
     * More drawable ids, kept apart from Drawables; the fields are camelCase while the resources
     * are snake_case, so pointToCar reads R.drawable.point_to_car.
     */
    public static final class drawable {
        public static int instructionsImage = R.drawable.instructions_image;
        public static int pointToCar = R.drawable.point_to_car;
        public static int pointToCheck = R.drawable.point_to_check;
        public static int pointToMenu = R.drawable.point_to_menu;
        public static int pointToRight = R.drawable.point_to_right;
        public static int pointToTest = R.drawable.point_to_test;
    }
}
